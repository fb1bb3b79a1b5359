/*
 * Turns each DataResponse a LiveData emits into a callback: success passes its data to onSuccess,
 * and anything else goes to onError.
 */
package com.calratra.network;

import androidx.lifecycle.Observer;

import com.calratra.network.common.CommError;
import com.calratra.network.data.DataResponse;

public abstract class ICallObserver<T> implements Observer<DataResponse<T>>
{

    @Override
    public void onChanged(DataResponse<T> dataResponse)
    {
        if (dataResponse.isSuccess())
        {
            onSuccess(dataResponse.getData());
        }
        else
        {
            // Every failure arrives as -1 with the shared generic message, whatever the response
            // itself held.
            onError(-1, CommError.ERR_REQEST_MSG);
        }
    }

    public abstract void onSuccess(T data);

    public abstract void onError(int code, String msg);
}
