/*
 * Bundles the Jetty request with its servlet request and response for one HTTP exchange, plus a
 * settable path prefix that getPathInfo strips from the servlet path info. Equality and hash code
 * use only the three request objects, so two transactions that differ only in prefix compare
 * equal.
 */
package leigh.mecha.http.server;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;

public final class WebTransaction {
	public final Request request;
	public final HttpServletRequest httpServletRequest;
	public final HttpServletResponse httpServletResponse;
	/**
	 * Must be set through setPrefix before getPathInfo is called, since its length is read there.
	 */
	private String prefix;

	public WebTransaction(Request request, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
		this.request = request;
		this.httpServletRequest = httpServletRequest;
		this.httpServletResponse = httpServletResponse;
	}

	@Override
	public String toString() {
		return "WebRequest{" +
				"request=" + request +
				", httpServletRequest=" + httpServletRequest +
				", httpServletResponse=" + httpServletResponse +
				"} " + super.toString();
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * Drops as many leading characters as the prefix has, without comparing them: with path info
	 * "/api/users" and prefix "/api" the result is "/users".
	 */
	public String getPathInfo() {
		return httpServletRequest.getPathInfo().substring(prefix.length());
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		WebTransaction that = (WebTransaction) o;

		if (httpServletRequest != null ? !httpServletRequest.equals(that.httpServletRequest) : that.httpServletRequest != null)
			return false;
		if (httpServletResponse != null ? !httpServletResponse.equals(that.httpServletResponse) : that.httpServletResponse != null)
			return false;
		return request != null ? request.equals(that.request) : that.request == null;
	}

	@Override
	public int hashCode() {
		// Uses the usual multiply-by-31 combination, and a null field adds 0.
		int result = request != null ? request.hashCode() : 0;
		result = 31 * result + (httpServletRequest != null ? httpServletRequest.hashCode() : 0);
		result = 31 * result + (httpServletResponse != null ? httpServletResponse.hashCode() : 0);
		return result;
	}
}
