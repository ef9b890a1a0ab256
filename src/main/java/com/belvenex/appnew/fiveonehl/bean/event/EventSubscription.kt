package com.belvenex.appnew.fiveonehl.bean.event

/** Posted when a follow changes; userId and status ("y"/"n") are set where the sender knows them. */
class EventSubscription(val userId: String? = null, val status: String? = null)
