package unnamed;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * Response wrapper that holds a given PrintWriter.
 *
 */
public class WriterResponseWrapper extends HttpServletResponseWrapper {

    public final ResponseContext owner;
    public final PrintWriter writer;

    public WriterResponseWrapper(ResponseContext owner, HttpServletResponse response,
                                 PrintWriter writer) {
        super(response);

        this.owner = owner;
        this.writer = writer;

    }

    /**
     * Returns the PrintWriter held by this wrapper.
     *
     * @return The PrintWriter.
     */
    @Override
    public PrintWriter getWriter() {

        return writer;

    }

}
