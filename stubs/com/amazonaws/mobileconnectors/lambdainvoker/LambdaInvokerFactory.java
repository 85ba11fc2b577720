// Stand-in for the AWS SDK's com.amazonaws.mobileconnectors.lambdainvoker.LambdaInvokerFactory: build(X.class)
// returns a java.lang.reflect.Proxy of the Lambda interface. Each call sends its argument, converted to JSON
// with Gson, to the function of the in-process stand-in cloud (standin.CloudStandIn) that the method's
// @LambdaFunction names, with the caller's session, and converts the function's JSON answer to the
// method's return type. A refused session or a function error is thrown as AmazonServiceException.
package com.amazonaws.mobileconnectors.lambdainvoker;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import standin.CloudStandIn;

public class LambdaInvokerFactory {
    private final Regions region;
    private final CognitoCachingCredentialsProvider credentialsProvider;
    private final Gson gson = new Gson();

    private LambdaInvokerFactory(Builder builder) {
        this.region = builder.region;
        this.credentialsProvider = builder.credentialsProvider;
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    public <T> T build(Class<T> lambdaInterface) {
        return (T) Proxy.newProxyInstance(lambdaInterface.getClassLoader(), new Class<?>[]{lambdaInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    return invoke(method, args == null || args.length == 0 ? null : args[0]);
                });
    }

    private Object invoke(Method method, Object argument) {
        LambdaFunction annotation = method.getAnnotation(LambdaFunction.class);
        String name = annotation == null || annotation.functionName().isEmpty()
                ? method.getName() : annotation.functionName();
        JsonElement request = argument == null ? JsonNull.INSTANCE : gson.toJsonTree(argument);
        CloudStandIn cloud = CloudStandIn.get();
        JsonElement result = cloud.invokeFunction(region.getName(), credentialsProvider.getCredentials(), name, request);
        if (method.getReturnType() == void.class) {
            return null;
        }
        return gson.fromJson(result, method.getGenericReturnType());
    }

    public static class Builder {
        private Regions region;
        private CognitoCachingCredentialsProvider credentialsProvider;

        public Builder context(Context context) {
            return this;
        }

        public Builder region(Regions region) {
            this.region = region;
            return this;
        }

        public Builder credentialsProvider(CognitoCachingCredentialsProvider credentialsProvider) {
            this.credentialsProvider = credentialsProvider;
            return this;
        }

        public Builder clientConfiguration(ClientConfiguration configuration) {
            return this;
        }

        public LambdaInvokerFactory build() {
            return new LambdaInvokerFactory(this);
        }
    }
}
