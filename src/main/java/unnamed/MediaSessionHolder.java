/*
 * Lets a holder receive a media session token, typed as Object.
 */
package unnamed;

public interface MediaSessionHolder {
    void setSessionToken(Object token);
}
