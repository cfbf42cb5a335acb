/*
 * Locates a table inside a ByteBuffer and looks up field slots through its vtable. init must run
 * before __offset, which reads slot entries relative to the vtable start and size that init
 * records.
 */
package flatbuffers;

import java.nio.ByteBuffer;

import encoding.Utf8Codec;

public class Table {
  public Table() {
    if (Utf8Codec.defaultCodec == null) {
      Utf8Codec.defaultCodec = new Utf8Codec();
    }
  }
  public int bb_pos;
  public ByteBuffer bb;
  public int vtable_start;
  public int vtable_size;

  public int __offset(int vtable_offset) {
    // Any slot at or past vtable_size reads as 0 instead of being read from the buffer.
    return vtable_offset < vtable_size ? (int)bb.getShort(vtable_start + vtable_offset) : 0;
  }

  public void init(int _i, ByteBuffer _bb) {
    bb = _bb;
    short size;
    if (_bb != null) {
      bb_pos = _i;
      vtable_start = _i - _bb.getInt(_i);
      size = bb.getShort(vtable_start);
    } else {
      size = 0;
      bb_pos = 0;
      vtable_start = 0;
    }
    vtable_size = size;
  }
}
