// Stand-in for the AWS SDK's com.amazonaws.mobileconnectors.cognito.CognitoSyncManager. The app only
// builds it beside the other clients.
package com.amazonaws.mobileconnectors.cognito;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;

public class CognitoSyncManager {

    public CognitoSyncManager(Context context, Regions region, CognitoCachingCredentialsProvider provider) {
    }
}
