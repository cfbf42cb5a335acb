/*
 * Holds a kind tag, two entries and an item collection. clone expects kind 2 snapshots to hold
 * TimedEntry values and a List of TimedEntry, which is what both short constructors create.
 */
package model;

import java.util.ArrayList;
import java.util.List;

import entries.TimedEntry;

public final class Snapshot {

    public final int kind;
    public Object first;
    public Object second;
    public final Object items;

    public Snapshot() {
      kind = 2;
      first = new TimedEntry("", 0L, null);
      second = new TimedEntry("", 0L, null);
      items = new ArrayList<>();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
      // For kind 2 the copy is built from a clone of first, so its second is a further clone of
      // that, not of this.second. Each item is cloned into the copy's new list.
      switch (kind) {
        case 2:
          {
            Snapshot copy = new Snapshot(((TimedEntry) first).clone());
            for (TimedEntry entry : (List<TimedEntry>) items) {
              ((List<Object>) copy.items).add(entry.clone());
            }
            return copy;
          }
        default:
          return super.clone();
      }
    }

    public Snapshot (final Object first, final Object second, final Object items, final int kind){
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.items = items;
    }

    public Snapshot(final TimedEntry first) {
      kind = 2;
      this.first = first;
      second = first.clone();
      items = new ArrayList<>();
    }
  }
