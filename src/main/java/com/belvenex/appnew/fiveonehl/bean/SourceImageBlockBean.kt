package com.belvenex.appnew.fiveonehl.bean

/** Image blocks have the game blocks' shape. */
typealias SourceImageBlockBean = SourceGameBlockBean
