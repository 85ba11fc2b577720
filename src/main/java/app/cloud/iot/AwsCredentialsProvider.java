package app.cloud.iot;

import android.content.Context;

import app.core.common.auth.CognitoCredentials;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;

/**
 * The credentials every AWS client of IotClientManager uses: the caching Cognito provider over the
 * app's developer identity (CognitoCredentials).
 */
public class AwsCredentialsProvider extends CognitoCachingCredentialsProvider {

    public AwsCredentialsProvider(Context context, CognitoCredentials credentials, Regions region,
                                  ClientConfiguration configuration) {
        super(context, credentials, region, configuration);
    }
}
