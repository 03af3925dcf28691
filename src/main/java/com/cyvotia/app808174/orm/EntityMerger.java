/*
 * Reconciles an incoming batch of entities with what is stored. Ids present in both are updated,
 * new ids are created, and stored ids missing from the batch are deleted. Subclasses supply the id
 * queries and the create, update and delete operations. merge sorts every item first while
 * reporting percentage progress, then runs create, update and delete in that order and records
 * their counts.
 */
package com.cyvotia.app808174.orm;

import com.cyvotia.app808174.event.IMessageCallback;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public abstract class EntityMerger<E extends IEntity<I>, I> {

	public EntityMerger(){

	}

	public MergeResult merge(Collection<E> entities, IMessageCallback callback) {
		MergeResult result = new MergeResult();

		Collection<I> matchingIds = getMatchingIdentifiers(entities);
		// Must be non-null and mutable: removeAll narrows it to the stored-only ids, and its size
		// is read below.
		Collection<I> deletingIds = getAllIdentifiers();

		if (deletingIds != null && matchingIds != null) {
			deletingIds.removeAll(matchingIds);
		}

		// For example, 3 stored-only ids and 5 incoming entities give 8, so progress reaches 100%
		// once every item is sorted.
		int totalItems = deletingIds.size() + entities.size();

		List<E> creating = new LinkedList<E>();
		List<E> updating = new LinkedList<E>();
		List<I> deleting = new LinkedList<I>();
		if (matchingIds != null && matchingIds.size() > 0) {
			for (E entity : entities) {
				I id = entity.getIdentifier();
				if (!matchingIds.contains(id)) {
					creating.add(entity);
				} else { //Update
					updating.add(entity);
				}
				// Removing the id means a later entity in the batch with the same id is queued for
				// create, not update.
				matchingIds.remove(id);
				result.processed++;
				updateStatusMessage(result, callback, totalItems);
			}
			// Clears the collection from getMatchingIdentifiers, so that collection must be
			// mutable.
			matchingIds.clear();
		} else {
			for (E entity : entities) {
				creating.add(entity);
				result.processed++;
				updateStatusMessage(result, callback, totalItems);
			}
		}
		if (deletingIds.size() > 0) {
			for (I id : deletingIds) {
				deleting.add(id);
				result.processed++;
				updateStatusMessage(result, callback, totalItems);
			}
		}

		if (creating.size() > 0) {
			result.created = create(creating);
		}
		if (updating.size() > 0) {
			result.updated = update(updating);
		}
		if (deleting.size() > 0) {
			result.deleted = delete(deleting);
		}
		return result;
	}
	
	private void updateStatusMessage(MergeResult result, IMessageCallback callback, int total){
		if(callback != null){
			// For example, 3 of 8 gives 37.5, which Math.round turns into "Updating...38%". Total
			// is at least 1 here because this runs only inside the loops.
			float perc = result.processed;
			perc /= total;
			perc *= 100;
			int completed = Math.round(perc);
			callback.onMessage("Updating..." + String.valueOf(completed) + "%");
		}
	}

	/**
	 * merge uses only the batch form of delete.
	 */
	public abstract boolean delete(I identifier);

	public abstract int delete(Collection<I> identifiers);

	public abstract int update(Collection<E> entities);

	public abstract int create(Collection<E> entities);

	public abstract Collection<I> getAllIdentifiers();

	public abstract Collection<I> getMatchingIdentifiers(Collection<E> entities);
}
