package it.fentabex.api.responses;

import java.util.List;

/**
 * Request status, validation status and error messages, each as a list of strings.
 */
public class BaseResponse {
    public List<String> requestStatus;
    public List<String> validationStatus;
    public List<String> errors;
}
