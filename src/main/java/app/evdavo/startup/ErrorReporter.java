package app.evdavo.startup;

import android.util.Log;

import e.v.a.y8;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records failed calls to the shop (Storefront) and app backends and logs them. The records stay
 * readable in {@link #reports} for the life of the process.
 */
public class ErrorReporter {

    /** One failed call: what was sent, what came back, to which service and operation. */
    public static class Report {

        public final String request;

        public final Object error;

        public final String service;

        public final String operation;

        Report(String request, Object error, String service, String operation) {
            this.request = request;
            this.error = error;
            this.service = service;
            this.operation = operation;
        }

        @Override
        public String toString() {
            return service + " " + operation + " failed: " + error + " (request: " + request + ")";
        }
    }

    public static final List<Report> reports = Collections.synchronizedList(new ArrayList<>());

    /**
     * Records and logs one failed call. request is the query or payload (its text is kept), error
     * the result or exception that came back.
     */
    public static void report(Object request, Object error, String service, String operation) {
        String requestText = request instanceof y8 ? ((y8) request).a.toString() : String.valueOf(request);
        Report report = new Report(requestText, error, service, operation);
        reports.add(report);
        if (error instanceof Throwable) {
            Log.e("ErrorReporter", report.toString(), (Throwable) error);
        } else {
            Log.e("ErrorReporter", report.toString());
        }
    }
}
