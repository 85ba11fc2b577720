package com.selrelor.eziclean.model.lambda;

/**
 * Reply of a Lambda function; Request_Result is "success" when the call did its work, otherwise
 * the failure reason. The result beans of the other functions extend it.
 */
public class BaseLambdaResultInfo {
    private String Request_Result;

    public String getRequest_Result() {
        return Request_Result;
    }

    public void setRequest_Result(String request_Result) {
        Request_Result = request_Result;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{Request_Result='" + Request_Result + "'}";
    }
}
