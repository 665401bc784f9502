/*
 * Runs a GetResource request off the calling thread and completes a JAX-RS AsyncResponse with the
 * outcome. The caller builds the processor with the response handle, the client's acceptable media
 * types and optional extra headers, then calls execute. execute submits the processor to a static
 * cached thread pool shared by every instance. run calls processRequest, wraps the result in a 200
 * response carrying any extra headers, and resumes the AsyncResponse. A WSException resumes it
 * with an entity from ServiceExceptionMapper based on the accepted media types; any other runtime
 * exception resumes it with a plain server error.
 */
package com.jaltatia.acs.common;

import com.jaltatia.acs.exceptions.ServiceExceptionMapper;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * RequestProcessor asynchronously processes a resource request and resumes the async response with the result
 */
public class RequestProcessor implements Runnable {

    private static final Logger LOGGER = LoggerManager.getLogger(RequestProcessor.class.getName());

    /* Custom Global executor for processing Asynchronous job */
    private static final ExecutorService TASK_EXECUTOR = Executors.newCachedThreadPool(new CustomThreadFactory("RestService-Thread-"));

    private final GetResource resource;

    /**
     * Used only for error mapping: populateErrorMessage hands it to ServiceExceptionMapper so the
     * error body can match what the client accepts.
     */
    private final List<MediaType> acceptableMediaTypes;
    private final AsyncResponse asyncResponse;
    private final Map<String, Object> additionalHeaders;

    public RequestProcessor(GetResource resource, AsyncResponse asyncResponse,
            List<MediaType> acceptableMediaTypes) {
        // Passing null selects the header-free branch in run.
        this(resource, asyncResponse, acceptableMediaTypes, null);
    }

    public RequestProcessor(GetResource resource, AsyncResponse asyncResponse,
            List<MediaType> acceptableMediaTypes, Map<String, Object> additionalHeaders) {
        this.resource = resource;
        this.asyncResponse = asyncResponse;
        // Copied into a new list, so later changes to the caller's list do not affect error
        // mapping; a null list throws NullPointerException here, at construction.
        this.acceptableMediaTypes = new ArrayList<MediaType>(acceptableMediaTypes);
        // Stored by reference, so entries the caller changes before run executes are the ones
        // applied.
        this.additionalHeaders = additionalHeaders;
    }

    @Override
    public void run() {

        LOGGER.finest("Start: RequestProcessor::run()");
        Response response = null;
        try {
            // Runs on a pool thread when started through execute, not on the thread that built the
            // processor.
            Object result = resource.processRequest();

            if (null == additionalHeaders) {
                response = populateResponse(result);
            } else {
                response = populateResponse(result, additionalHeaders);
            }

            LOGGER.finest("RequestProcessor::run() - Broadcasting response");
            // Success and both catch branches each resume the response once; without a resume the
            // client's async request would stay open.
            asyncResponse.resume(response);
        } catch (WSException e) {
            LOGGER.logException(e, new Object[] { "Exception during RequestProcessor::run(): ", e });
            // A WSException becomes a mapped error entity chosen by the accepted media types
            // rather than a bare 500.
            asyncResponse.resume(populateErrorMessage(e));
        } catch (RuntimeException e) {
            LOGGER.error("Runtime Exception caught while processing request", e);
            // Any other unchecked failure yields a 500 with no entity; the exception is logged but
            // not sent to the client.
            asyncResponse.resume(Response.serverError().build());
        }

        LOGGER.finest("End: RequestProcessor::run()");
    }

    /**
     * Returns immediately. The static cached pool is shared by all instances and creates a new
     * thread when none is idle.
     */
    public void execute() {
        /* Execute the task using custom executor */
        TASK_EXECUTOR.submit(this);
    }

    private Response populateResponse(Object result) {

        LOGGER.finest("Start: populateResponse");
        Response response = null;
        // A null result yields 200 OK with no entity.
        if (null == result) {
            response = Response.ok().build();
        } else {
            response = Response.ok(result).build();
        }

        LOGGER.finest("End: populateResponse");
        return response;
    }

    private Response populateResponse(Object result, Map<String, Object> additionalHeaders) {

        LOGGER.logBuilderFinest(new Object[] { "Start: populateResponse with additional headers: result - ", result });
        Response.ResponseBuilder builder = null;
        if (null == result) {
            builder = Response.ok();
        } else {
            builder = Response.ok(result);
        }

        // Each entry is added through ResponseBuilder.header; in JAX-RS a null value removes that
        // header instead of adding one.
        for (Map.Entry<String, Object> entry : additionalHeaders.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        Response response = builder.build();
        LOGGER.finest("End: populateResponse with additional headers");
        return response;
    }

    private Object populateErrorMessage(WSException e) {
        return ServiceExceptionMapper.mapException(e, null, acceptableMediaTypes);
    }
}
