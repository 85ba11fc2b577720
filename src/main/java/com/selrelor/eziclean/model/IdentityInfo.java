package com.selrelor.eziclean.model;

/**
 * Signed-in identity: the Cognito pool and identity, the developer token and provider, the region
 * and IoT endpoint the clients are built for, and the user id the MQTT topics use. Stored by
 * AppDataManager at sign-in and read back by IotClientManager.
 */
public class IdentityInfo {
    private String identityPoolId;
    private String identityId;
    private String token;
    private String region;
    private String endPoin;
    private String developer_provider_name;
    private String userId;

    public String getIdentityPoolId() {
        return identityPoolId;
    }

    public void setIdentityPoolId(String identityPoolId) {
        this.identityPoolId = identityPoolId;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getEndPoin() {
        return endPoin;
    }

    public void setEndPoin(String endPoin) {
        this.endPoin = endPoin;
    }

    public String getDeveloper_provider_name() {
        return developer_provider_name;
    }

    public void setDeveloper_provider_name(String developer_provider_name) {
        this.developer_provider_name = developer_provider_name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "IdentityInfo{" +
            "identityPoolId='" + identityPoolId + '\'' +
            ", identityId='" + identityId + '\'' +
            ", token='" + token + '\'' +
            ", region='" + region + '\'' +
            ", endPoin='" + endPoin + '\'' +
            ", developer_provider_name='" + developer_provider_name + '\'' +
            ", userId='" + userId + '\'' +
            '}';
    }
}
