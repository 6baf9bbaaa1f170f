/*
 * Base provider whose getToken returns null. Subclasses must implement sign for a content string.
 */
package token;

public abstract class AbstractTokenProvider implements TokenProvider {
    @Override
    public FederationToken getToken() {
        return null;
    }

    public abstract String sign(String content);
}
