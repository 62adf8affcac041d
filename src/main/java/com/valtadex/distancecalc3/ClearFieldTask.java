/*
 * Empties the waypoint field at index; NoResultTask posts it after a reverse geocode returns no
 * results.
 */
package com.valtadex.distancecalc3;

class ClearFieldTask implements Runnable
{
	final NoResultTask noResultTask;
	private final int index;

	ClearFieldTask(NoResultTask receiver, int index) {
		this.noResultTask = receiver;
		this.index = index;
	}

	@Override
	public void run() {
		noResultTask.task.activity.wayEdits[index].setText("");										    		
	}	
}
