/*
 * Supplies FederationToken credentials. getToken may throw the OSS SDK's ClientException.
 */
package token;

import com.alibaba.sdk.android.oss.ClientException;

public interface TokenProvider {
    FederationToken getToken() throws ClientException;
}
