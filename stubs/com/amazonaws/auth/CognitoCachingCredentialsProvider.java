// Stand-in for the AWS SDK's com.amazonaws.auth.CognitoCachingCredentialsProvider: turns the identity
// provider's pool, identity and token into a session of the in-process stand-in cloud (standin.CloudStandIn)
// and caches it until clearCredentials().
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.regions.Regions;

import standin.CloudStandIn;
import standin.Session;

public class CognitoCachingCredentialsProvider {
    private final AWSAbstractCognitoDeveloperIdentityProvider provider;
    private final Regions region;
    private Session session;

    public CognitoCachingCredentialsProvider(Context context, AWSAbstractCognitoDeveloperIdentityProvider provider,
                                             Regions region, ClientConfiguration configuration) {
        this.provider = provider;
        this.region = region;
    }

    /**
     * The cached session, or a new one from the stand-in's identity service. Throws
     * AmazonServiceException when the stand-in does not accept the identity and token.
     */
    public synchronized Session getCredentials() {
        if (session == null || !CloudStandIn.get().isValid(session)) {
            session = CloudStandIn.get().openSession(region.getName(), provider.getIdentityPoolId(),
                    provider.getProviderName(), provider.getIdentityId(), provider.getToken());
        }
        return session;
    }

    public synchronized void clearCredentials() {
        session = null;
    }
}
