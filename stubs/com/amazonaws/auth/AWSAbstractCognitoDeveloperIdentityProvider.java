// Stand-in for the AWS SDK's com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider: the base of
// the app's CognitoCredentials. It holds the pool, the identity and the developer token (or the logins map
// that carries it) that CognitoCachingCredentialsProvider presents to the in-process stand-in cloud.
package com.amazonaws.auth;

import com.amazonaws.regions.Regions;

import java.util.HashMap;
import java.util.Map;

public abstract class AWSAbstractCognitoDeveloperIdentityProvider {
    private final String identityPoolId;
    private String identityId;
    private String token;
    private Map<String, String> logins = new HashMap<>();

    public AWSAbstractCognitoDeveloperIdentityProvider(String accountId, String identityPoolId, Regions region) {
        this.identityPoolId = identityPoolId;
    }

    public abstract String getProviderName();

    public String getIdentityPoolId() {
        return identityPoolId;
    }

    public String getIdentityId() {
        return identityId;
    }

    /**
     * The developer token: the one given to update(), else the first value of the logins map.
     */
    public String getToken() {
        if (token == null && !logins.isEmpty()) {
            return logins.values().iterator().next();
        }
        return token;
    }

    public void setLogins(Map<String, String> logins) {
        this.logins = logins == null ? new HashMap<String, String>() : logins;
    }

    protected void update(String identityId, String token) {
        this.identityId = identityId;
        this.token = token;
    }
}
