// Part of the in-process stand-in for the AWS cloud (see CloudStandIn): a user account of the seed
// data (sign-in name and password, Cognito identity, the user id its MQTT topics use, nickname).
package standin;

final class Account {
    String account;
    String password;
    String identityId;
    String userId;
    String nickname;
}
