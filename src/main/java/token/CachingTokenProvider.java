/*
 * Caches the token from the subclass's getToken and hands it out through getCachedToken until it
 * nears expiry.
 */
package token;

import com.alibaba.sdk.android.oss.ClientException;

import logging.LogUtil;

abstract public class CachingTokenProvider implements TokenProvider {

    private volatile FederationToken cachedToken;

    @Override
    public abstract FederationToken getToken() throws ClientException;

    /**
     * synchronized, so concurrent callers fetch at most one new token at a time. If getToken
     * throws, the old cached token stays. A null result is kept and is fetched again on the next
     * call.
     */
    public synchronized FederationToken getCachedToken() throws ClientException {
        // refresh when missing or within five minutes of expiry
        if (cachedToken == null || com.alibaba.sdk.android.oss.common.utils.DateUtil.getFixedSkewedTimeMillis() / 1000L > cachedToken.getExpiration() - 5 * 60) {
            // Both sides are in seconds. With an expiration of 10000, the token is reused while
            // the clock reads at most 9700 and fetched anew from 9701.
            if (cachedToken != null) {
                LogUtil.log("token expired! current time: " + com.alibaba.sdk.android.oss.common.utils.DateUtil.getFixedSkewedTimeMillis() / 1000L
                        + " token expired: " + cachedToken.getExpiration());
            }
            cachedToken = getToken();
        }
        return cachedToken;
    }
}
