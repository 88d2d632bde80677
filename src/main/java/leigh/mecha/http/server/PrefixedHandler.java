/*
 * Matches a request's path info against each prefix in turn, records the first match on the
 * transaction and passes the transaction to the subclass. With no match, or no path info at all,
 * it answers CONTINUE so the next subscription gets its turn.
 */
package leigh.mecha.http.server;

import java.util.Set;

import leigh.mecha.fabric.HandlerStatus;
import leigh.mecha.fabric.MessageHandler;

/**
 * Takes the transactions whose path info starts with one of its prefixes.
 */
public abstract class PrefixedHandler implements MessageHandler<WebTransaction> {
	private final Set<String> prefixes;

	public PrefixedHandler(Set<String> prefixes) {
		this.prefixes = prefixes;
	}

	@Override
	public HandlerStatus handle(WebTransaction wt) throws Throwable {
		String pathInfo = wt.httpServletRequest.getPathInfo();
		for (String prefix : prefixes) {
			if (pathInfo != null && pathInfo.startsWith(prefix)) {
				wt.setPrefix(prefix);
				return handlePrefixedWebRequest(wt);
			}
		}
		return HandlerStatus.CONTINUE;
	}

	public abstract HandlerStatus handlePrefixedWebRequest(WebTransaction wt) throws Throwable;
}
