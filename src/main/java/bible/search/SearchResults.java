/*
 * Collects VerseRef results and a pending list, with complete and cancelled flags that both start
 * false. The getters return the lists themselves, so callers add to or drain them directly.
 */
package bible.search;

import java.util.ArrayList;
import java.util.List;

import model.VerseRef;

public class SearchResults {

	private List results;
	private List pending;
	private boolean complete;
	private boolean cancelled;

	public SearchResults() {

		results = new ArrayList();
		pending = new ArrayList();
		cancelled = false;
	}

	public void addResult(VerseRef ref) {

		results.add(ref);
	}

	public List getResults() {

		return results;
	}

	public List getPending() {

		return pending;
	}

	public boolean hasPending() {

		return !pending.isEmpty();
	}

	public boolean isComplete() {

		return complete;
	}

	public boolean isCancelled() {

		return cancelled;
	}

	public void setComplete(boolean completeFlag) {

		complete = completeFlag;
	}

	public void setCancelled(boolean cancelledFlag) {

		cancelled = cancelledFlag;
	}
}
