package app.core.common.auth;

import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider;
import com.amazonaws.regions.Regions;

/**
 * The developer-authenticated Cognito identity the app signs in with. IotClientManager gives it the
 * developer provider, identity id and token of the stored identity info (in cn-north-1 the token
 * goes in through the logins map instead), and the caching credentials provider presents them.
 */
public class CognitoCredentials extends AWSAbstractCognitoDeveloperIdentityProvider {
    private String providerName;

    public CognitoCredentials(String accountId, String identityPoolId, Regions region) {
        super(accountId, identityPoolId, region);
    }

    public void setIdentity(String providerName, String identityId, String token) {
        this.providerName = providerName;
        update(identityId, token);
    }

    @Override
    public String getProviderName() {
        return providerName;
    }
}
