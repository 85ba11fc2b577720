// Part of the in-process stand-in for the AWS cloud (see CloudStandIn): the credentials a signed-in
// identity holds, handed out by the stand-in's identity service for a valid developer token.
package standin;

public final class Session {
    final Account account;
    final String token;

    Session(Account account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getIdentityId() {
        return account.identityId;
    }
}
