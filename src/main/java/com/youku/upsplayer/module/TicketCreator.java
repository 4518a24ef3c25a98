/*
 * Parcel creator for Ticket. The untyped interface methods forward to readTicket and
 * newTicketArray, which call the Parcel constructor or allocate an array.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class TicketCreator
	implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readTicket(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newTicketArray(size);
	}

	public Ticket readTicket(Parcel in) {
		return new Ticket(in);
	}

	public Ticket[] newTicketArray(int size) {
		return new Ticket[size];
	}

}
