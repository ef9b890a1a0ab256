/*
 * Chapter callback that posts a "cantPlay" EventMusic carrying the given chapter on the default
 * EventBus, for subscribers to handle.
 */
package app.audio.callbacks

import com.belvenex.appnew.fiveonehl.bean.event.EventMusic
import com.belvenex.appnew.fiveonehl.bean.response.novel.NovelChapter
import org.greenrobot.eventbus.EventBus

object CantPlayHandler : (NovelChapter) -> Unit {
    override fun invoke(chapter: NovelChapter) {
        EventBus.getDefault().post(EventMusic("cantPlay", chapter = chapter))

    }
}
