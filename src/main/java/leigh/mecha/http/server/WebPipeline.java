/*
 * Marks every request as handled, wraps it in a WebTransaction and delivers it under the literal
 * "service" to the subscriptions in order. If all of them answer CONTINUE the reply is 404. Any
 * throwable is logged, and it becomes a 500 if the response is not yet committed.
 */
package leigh.mecha.http.server;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import leigh.mecha.fabric.HandlerStatus;
import leigh.mecha.fabric.SubscriptionBase;
import leigh.mecha.log.MechaLogger;
import leigh.mecha.log.MechaLoggerFactory;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.handler.AbstractHandler;

/**
 * Offers each request, as a WebTransaction, to the handlers subscribed under "service"; a request
 * that none takes gets 404.
 */
public class WebPipeline extends AbstractHandler {
	private static final MechaLogger logger = MechaLoggerFactory.getLogger(WebPipeline.class);

	private final SubscriptionBase<WebTransaction> subscriptionBase = new SubscriptionBase<>();

	/**
	 * The web pipeline is its own service pipeline.
	 */
	public WebPipeline getServicePipeline() {
		return this;
	}

	public SubscriptionBase<WebTransaction> getSubscriptionBase() {
		return subscriptionBase;
	}

	@Override
	public void handle(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response) throws IOException {
		// This is set before delivery, so even a request whose handler throws counts as answered
		// by this handler.
		baseRequest.setHandled(true);
		try {
			if (subscriptionBase.deliver("service", new WebTransaction(baseRequest, request, response)) == HandlerStatus.CONTINUE) {
				response.sendError(404);
			}
		} catch (Throwable t) {
			logger.warn("Request failed. [uri: {}]", request.getRequestURI(), t);
			// Once the response is committed its status can no longer change, so sendError is
			// skipped.
			if (!response.isCommitted()) {
				response.sendError(500);
			}
		}
	}
}
