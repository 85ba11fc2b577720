package com.selrelor.eziclean.model.lambda;

/**
 * Reply of WeBack_Customer_Service_Auto_Response.
 */
public class AutoResponseResult extends BaseLambdaResultInfo {
}
