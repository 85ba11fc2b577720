// Stand-in for the AWS SDK's com.amazonaws.ClientConfiguration: the timeouts the app sets on every client.
// The clients talk to the in-process stand-in cloud (standin.CloudStandIn), so no socket uses them.
package com.amazonaws;

public class ClientConfiguration {

    public void setConnectionTimeout(int connectionTimeout) {
    }

    public void setSocketTimeout(int socketTimeout) {
    }
}
