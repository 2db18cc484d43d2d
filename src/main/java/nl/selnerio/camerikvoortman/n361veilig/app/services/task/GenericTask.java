/*
 * Runs one JSON web-service call off the UI thread and reports the outcome to an
 * ITaskResultHandler on the UI thread. doInBackground checks connectivity, serializes params[0] as
 * the request body, and sends it with HTTPRequest to the configured base URL plus servicePath. It
 * then parses the reply first as an ErrorResponseDTO; a code other than -1 marks a server error,
 * otherwise params[1] parses the reply into the domain object. The error field carries failures
 * from the background step to onPostExecute, where a null result means failure. Callers must pass
 * two DTOs: the request in params[0] and a parse template in params[1].
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.task;

import android.os.AsyncTask;
import android.util.Log;

import nl.selnerio.camerikvoortman.n361veilig.app.domain.config.N361Config;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.enums.HTTPMethod;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.IBaseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.ErrorResponseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.NetworkUtil;

public class GenericTask extends AsyncTask<IBaseDTO, Void, Object> {
    
    private final N361Config n361Config = N361Config.getInstance();
    
    private final ITaskResultHandler resultHandler;
    
    private final String             servicePath;
    private final String             noConnectionMessage;
    private ErrorResponseDTO         error;
    private HTTPMethod               httpMethod;
    
    private final static String      TAG          = GenericTask.class.getSimpleName();
    
    /**
     * servicePath is appended to the configured base URL. noConnectionMessage is the text reported
     * when the device is offline.
     */
    public GenericTask(String servicePath, HTTPMethod httpMethod, ITaskResultHandler resultHandler, String noConnectionMessage) {
        this.resultHandler = resultHandler;
        this.servicePath = servicePath;
        this.noConnectionMessage = noConnectionMessage;
        this.httpMethod = httpMethod;
    }
    
    @Override
    protected Object doInBackground(IBaseDTO... params) {
        
        try {
            if (!NetworkUtil.isInternetAvailable(n361Config.getContext())) {
                error = new ErrorResponseDTO();
                // No request is made in this case; onPostExecute later passes this error, carrying
                // the caller's message, to the handler.
                error.setCode(404); // Not found
                error.setMessage(noConnectionMessage);
            } else {
                
                IHTTPRequest httpRequest = new HTTPRequest();
                
                // Despite its name, url holds params[0] as JSON; PUT and POST send it as the body,
                // and GET ignores it.
                final String url = params[0].toJson();
                final String ctype = "application/json;charset=UTF-8";
                
                String response = null;
                
                // The default branch covers POST and any other HTTPMethod value.
                switch (httpMethod) {
                    case GET:
                        response = httpRequest.get(N361Config.getInstance().getServicesBaseUrl(), servicePath, ctype);
                        break;
                    case PUT:
                        response = httpRequest.put(N361Config.getInstance().getServicesBaseUrl(), servicePath, url, ctype);
                        break;
                    default:
                        response = httpRequest.post(N361Config.getInstance().getServicesBaseUrl(), servicePath, url, ctype);
                        break;
                }
                
                // HTTPRequest returns null for any non-200 reply; then nothing is parsed here and
                // the method falls through to return null.
                if (response != null) {
                    
                    try {
                        // Try to parse the ErrorResponseDTO
                        error = (ErrorResponseDTO) new ErrorResponseDTO().fromJson(response);
                        
                        if (error.getCode() != -1) { // Just parsed an error response
                            return null;
                        } else { // Just parsed a domain dto --> parse the domain object and return it, the task is finished!
                            // params[1] only serves as the parse template; its own field values
                            // are not sent.
                            return params[1].fromJson(response);
                        }
                        
                    } catch (Exception e) {
                        // Reached when either parse throws. The error parse is retried; if the
                        // reply is a server error, its message is kept, otherwise the exception
                        // message replaces it. If even the error parse fails, a fresh error with
                        // that message is used.
                        try {
                            error = (ErrorResponseDTO) new ErrorResponseDTO().fromJson(response);
                            if (error.getCode() == -1) { // no server error: report the parse failure
                                error.setMessage(e.getMessage());
                            }
                        } catch (Exception e2) {
                            error = new ErrorResponseDTO();
                            error.setMessage(e.getMessage());
                        }
                        
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
            }
        } catch (Exception e) {
            error = new ErrorResponseDTO();
            error.setMessage(e.getMessage());
            Log.e(TAG, e.getMessage(), e);
        }
        // Every path that does not return a domain object returns null, which onPostExecute treats
        // as an error.
        return null;
    }
    
    /**
     * Runs on the UI thread, so handlers may update views directly.
     */
    @Override
    protected void onPostExecute(Object result) {
        // --> results are only handled here!!
        if (result == null) {
            resultHandler.onTaskError(error);
        } else {
            resultHandler.onTaskResult(result);
        }
    }
}
