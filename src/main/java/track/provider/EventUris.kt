/*
 * Builds TrackEventProvider's content URI from the running app's package name, read once when the
 * companion is first touched.
 */
package track.provider

import android.net.Uri
import com.oplus.nearx.track.internal.common.content.CommonContentHelper

internal class EventUris {
    companion object {
        private val packageName = CommonContentHelper.getContext().packageName
        private val authority = "$packageName.Track.TrackEventProvider"
        val uri: Uri = Uri.parse("content://$authority")
    }
}
