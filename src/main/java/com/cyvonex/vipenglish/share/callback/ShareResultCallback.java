/*
 * Receives the result of a share attempt along with the channel it was made on.
 */
package com.cyvonex.vipenglish.share.callback;

import com.cyvonex.vipenglish.share.model.ShareChannel;
import com.cyvonex.vipenglish.share.model.ShareResult;

public interface ShareResultCallback
{
    void onResult(ShareChannel shareChannel, ShareResult result);
}
