/*
 * A Gson mapping of a server error body, with the same fields as Error. The code and message can
 * also be changed through setters after parsing.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.IBaseDTO;

/**
 * An error reply of the server. Every reply is parsed as one first: a body without "code" keeps
 * the code -1, which marks it as no error.
 */
public class ErrorResponseDTO implements IBaseDTO {

    // Gson runs the no-argument constructor, so this default survives when the key is missing.
    @SerializedName("code")
    private int code = -1;
    @SerializedName("message")
    private String message;
    @SerializedName("exceptionMessage")
    private String exceptionMessage;
    @SerializedName("exceptionType")
    private String exceptionType;
    @SerializedName("stackTrace")
    private String stackTrace;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    @Override
    public IBaseDTO fromJson(String json) {
        Gson gs = new Gson();
        // Worked case: {"code":500,"message":"x"} gives code 500. A normal reply such as
        // {"status":"ok"} has no code key, so its unknown key is ignored and the code keeps -1. A
        // null or empty string gives null, not an object.
        return gs.fromJson(json, ErrorResponseDTO.class);
    }

    @Override
    public String toJson() {
        Gson gs = new Gson();
        return gs.toJson(this);
    }
}
