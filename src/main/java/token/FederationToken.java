/*
 * Holds a temporary access key pair, a security token and an expiration time. CachingTokenProvider
 * compares the expiration, in seconds, with the clock to decide when to refresh.
 * StaticTokenProvider sets it to Long.MAX_VALUE, so its tokens never count as near expiry.
 */
package token;

public class FederationToken {

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    /**
     * In seconds, since the cache compares it with the time in milliseconds divided by 1000.
     */
    private long expiration;

    public FederationToken(String accessKeyId, String accessKeySecret,
                           String securityToken, long expiration) {
        // The constructor goes through the public setters, so every field can also be changed
        // afterwards.
        this.setAccessKeyId(accessKeyId);
        this.setAccessKeySecret(accessKeySecret);
        this.setSecurityToken(securityToken);
        this.setExpiration(expiration);
    }

    public long getExpiration() {
        return this.expiration;
    }

    public String getSecurityToken() {
        return this.securityToken;
    }

    public String getAccessKeyId() {
        return this.accessKeyId;
    }

    public String getAccessKeySecret() {
        return this.accessKeySecret;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Lists all four fields, the key secret and the security token among them.
        sb.append("OSSFederationToken [").append("tempAk=").append(this.accessKeyId).append(", tempSk=")
                .append(this.accessKeySecret).append(", securityToken=").append(this.securityToken)
                .append(", expiration=").append(this.expiration).append("]");
        return sb.toString();
    }
}
