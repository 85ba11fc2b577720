// Stand-in for the app's sign-in server: turns an account and password into the identity info the app
// stores (Cognito pool and identity, developer token and provider, region and IoT endpoint of the
// in-process stand-in cloud, user id). It refuses an empty or unknown account and a wrong password.
package standin;

import com.selrelor.eziclean.model.IdentityInfo;

public final class SignInService {

    private SignInService() {
    }

    public static IdentityInfo signIn(String account, String password) throws Exception {
        if (account == null || account.trim().isEmpty() || password == null || password.isEmpty()) {
            throw new IllegalArgumentException("Account and password are required.");
        }
        CloudStandIn cloud = CloudStandIn.get();
        Session session = cloud.signIn(account, password);
        if (session == null) {
            throw new Exception("Incorrect account or password.");
        }
        IdentityInfo info = new IdentityInfo();
        info.setIdentityPoolId(cloud.identityPoolId);
        info.setIdentityId(session.account.identityId);
        info.setToken(session.token);
        info.setRegion(cloud.region);
        info.setEndPoin(cloud.iotEndpoint);
        info.setDeveloper_provider_name(cloud.developerProvider);
        info.setUserId(session.account.userId);
        return info;
    }
}
