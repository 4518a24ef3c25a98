/*
 * Name with a rank; natural order is ascending rank, so rank 0 sorts first.
 */
package com.youku.playerservice.util;

class QualityItem implements Comparable {
	public String name;
	public int rank;

	@Override
	public int compareTo(Object obj) {
		return compareRank((QualityItem) obj);
	}

	public QualityItem(String name, int rank) {
		this.rank = rank;
		this.name = name;
	}

	public int compareRank(QualityItem qi) {
		return rank - qi.rank;
	}

}
