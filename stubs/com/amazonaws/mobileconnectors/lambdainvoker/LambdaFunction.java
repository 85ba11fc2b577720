// Stand-in for the AWS SDK's com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunction: names the cloud
// function a method of a Lambda interface invokes (the method name when functionName is empty).
package com.amazonaws.mobileconnectors.lambdainvoker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LambdaFunction {
    String functionName() default "";
}
