/*
 * Holds the outcome of one request: HTTP code, body bytes, headers, statistics, an optional Mtop
 * response and an error code. getCode reports the error code when it is negative and the HTTP code
 * otherwise. isSuccess defers to the Mtop response when one is present. Otherwise it requires that
 * ErrorCodes not class errorCode as a network error and that responseCode be positive.
 */
package com.youku.network;

import anetwork.channel.statist.StatisticData;

import com.youku.network.config.ErrorCodes;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class NetworkResponse {

    /**
     * 0 means no error; getCode reports negative values ahead of responseCode.
     */
    private int errorCode = 0;
    private String errorMsg;
    private Throwable error;
    /**
     * -1 until set, and isSuccess treats that as failure because it needs a value above 0.
     */
    private int responseCode = -1;
    private String desc;
    private byte[] data;
    private Map<String, List<String>> connHeadFields;
    private StatisticData statisticData;
    private MtopResponse mtopResponse;

    public static NetworkResponse create(){
        return new NetworkResponse();
    }

    public int getCode(){
        // Example: errorCode -3 with responseCode 200 returns -3, while errorCode 0 with
        // responseCode 404 returns 404.
        if (errorCode < 0){
            return errorCode;
        } else {
            return responseCode;
        }
    }

    public boolean hasMtopResponse(){
        return mtopResponse != null;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public Map<String, List<String>> getConnHeadFields() {
        return this.connHeadFields;
    }

    public void setConnHeadFields(Map<String, List<String>> connHeadFields) {
        this.connHeadFields = connHeadFields;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    public StatisticData getStatisticData() {
        return statisticData;
    }

    public void setStatisticData(StatisticData statisticData) {
        this.statisticData = statisticData;
    }

    public boolean isSuccess(){
        // When an Mtop response is present, errorCode and responseCode are not consulted at all.
        if(hasMtopResponse()){
            return mtopResponse.isApiSuccess();
        } else{
            // Example: responseCode -1, the initial value, fails whatever errorCode holds.
            return !ErrorCodes.isNetworkError(errorCode) && responseCode > 0;
        }
    }

    public MtopResponse getMtopResponse() {
        return mtopResponse;
    }

    public void setMtopResponse(MtopResponse mtopResponse) {
        this.mtopResponse = mtopResponse;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("YKResponse{");
        sb.append("ykErrorCode=").append(errorCode);
        sb.append(", ykErrorMsg='").append(errorMsg).append('\'');
        sb.append(", error=").append(error);
        sb.append(", responseCode=").append(responseCode);
        sb.append(", desc='").append(desc).append('\'');
        // Decodes the body with the platform default charset and appends it whole, so large bodies
        // produce long strings.
        sb.append(", bytedata=").append(data == null? "Null" : new String(data));
        sb.append(", connHeadFields=").append(connHeadFields);
        sb.append(", statisticData=").append(statisticData);
        sb.append('}');
        return sb.toString();
    }
}
