package com.pellalor.h07y.hhiu.tuner;

import android.os.Parcel;
import android.os.Parcelable;

import com.pellalor.h07y.hhiu.fragment.TunerFragment;

import app.tuner.music.core.tuning.Note;

/**
 * A detected note together with the number of cents the raw pitch is off
 * from that note.
 */
public class PitchDifference implements Parcelable, Comparable<PitchDifference> {
	/**
	 * The parcel constructor rebuilds instances, so it must read fields in the order writeToParcel
	 * writes them.
	 */
	public static final Parcelable.Creator<PitchDifference> CREATOR
			= new Parcelable.Creator<PitchDifference>() {
				public PitchDifference createFromParcel(Parcel in) {
					return new PitchDifference(in);
				}
		
				public PitchDifference[] newArray(int size) {
					return new PitchDifference[size];
				}
			};
	public final Note note;
	public final double cents;

	public PitchDifference(Note note, double cents) {
		this.note = note;
		this.cents = cents;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the note name is written, before cents. The octave is not stored.
		dest.writeString(note.getName().name());
		dest.writeDouble(cents);
	}

	/**
	 * Reading needs an active tuning. The restored note is whatever that tuning finds for the
	 * stored name.
	 */
	public PitchDifference(Parcel in) {
		String noteName = in.readString();
		
		// The note is stored by its name and resolved against the active tuning
		this.note = TunerFragment.getActiveTuning().getNote(noteName);
		this.cents = in.readDouble();
	}

	/**
	 * Orders by the note's pitch value first, then by the cents offset.
	 *
	 * @param  o The pitch difference to compare with
	 * @return Negative, zero or positive as this one is lower, equal or higher
	 */
	@Override
	public int compareTo(PitchDifference o) {
		int steps = (int) (note.getFrequency() - o.note.getFrequency());
		if (steps == 0) {
			// Same pitch value, so compare their cents
			steps = Double.compare(cents, o.cents);
		}
		return steps;
	}
}
