/*
 * Keeps the constructor arguments and passes them to every outcome. An isOk response goes to
 * onRealSuccess. A failed response, a throw from onRealSuccess, or the two-argument onFailure all
 * reach the three-argument onFailure. Both hooks do nothing unless a subclass overrides them.
 */
package com.ez.android.api;

public class OperationApiResponseHandler extends BaseApiResponseHandler {
	
	private Object[] args;
	
	public OperationApiResponseHandler(Object... args) {
		super();
		this.args = args;
	}
	
	@Override
	public void onSuccess(ApiResponse response){
		if(response.isOk()){
			try {
				onRealSuccess(response, args);
			} catch (Exception e) {
				e.printStackTrace();
				onFailure(e, response, args);
			}
		}else{
			onFailure(new Throwable(response.getMessage()), response, args);
		}
	}
	
	@Override
	public void onFailure(Throwable error, ApiResponse response) {
		onFailure(error, response, args);
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
	}

	public void onRealSuccess(ApiResponse response, Object... args) throws Exception{
		
	}
	
	public void onFailure(Throwable error, ApiResponse response, Object... args){
		
	}
	
}
