// Stand-in for the AWS SDK's com.amazonaws.ClientConfiguration: the timeouts the app sets on every client.
// The clients talk to the in-process stand-in cloud (standin.CloudStandIn), so no socket uses them.
package com.amazonaws;

public class ClientConfiguration {
    private int connectionTimeout = 15000;
    private int socketTimeout = 15000;

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }
}
