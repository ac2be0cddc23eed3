/*
 * Immutable message whose bitmask b marks which optional fields are set: bit 1 for the j value c,
 * bit 2 for flag d and bit 4 for flag f. The items list has no bit and may be empty. I() sums the
 * per-field sizes once and caches the total in h. a(output) writes the set fields in field-number
 * order 1 to 4. Instances come from builder y, and L() starts a builder prefilled from this one.
 */
package com.appbrain.f;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class x extends com.appbrain.c.h
{
  /**
   * Shared default instance; y.a(x) skips merging when handed exactly this object.
   */
  private static final x a = new x((byte) 0);
  int b;
  boolean d;
  List<d> items;
  private byte g = -1;
  private int h = -1;
  boolean f;
  j c;

  static
  {
    a.c = j.a();
    a.d = false;
    a.items = Collections.emptyList();
    a.f = false;
  }

  private x()
  {
    super((byte) 0);
  }

  // Used only for the shared default instance.
  private x(byte marker)
  {
  }

  x(char marker)
  {
    this();
  }

  public static x a()
  {
    return a;
  }

  public static y i()
  {
    return new y();
  }

  @Override
  public final int I()
  {
    // -1 means the size has not been computed yet; the sum is stored in h so later calls skip the
    // loop.
    int size = h;
    if (size == -1)
    {
      size = 0;
      if ((b & 0x1) == 1)
        size = com.appbrain.c.e.b(1, c);
      if ((b & 0x2) == 2)
        size += com.appbrain.c.e.a(2);
      for (int index = 0; index < items.size(); index++)
        size += com.appbrain.c.e.b(3, items.get(index));
      if ((b & 0x4) == 4)
        size += com.appbrain.c.e.a(4);
      h = size;
    }
    return size;
  }

  @Override
  public final com.appbrain.c.p L()
  {
    return new y().a(this);
  }

  @Override
  public final void a(com.appbrain.c.e output) throws IOException
  {
    // Fills the size cache in h before any field is written.
    I();
    if ((b & 0x1) == 1)
      output.a(1, c);
    if ((b & 0x2) == 2)
      output.a(2, d);
    for (int index = 0; index < items.size(); index++)
      output.a(3, items.get(index));
    if ((b & 0x4) == 4)
      output.a(4, f);
  }

  public final boolean e()
  {
    return d;
  }

  public final boolean g()
  {
    return f;
  }

  public final j c()
  {
    return c;
  }

  public final boolean d()
  {
    return (b & 0x2) == 2;
  }

  public final boolean f()
  {
    return (b & 0x4) == 4;
  }

  public final boolean b()
  {
    return (b & 0x1) == 1;
  }

  public final boolean h()
  {
    boolean result = true;
    // g caches the answer, with -1 meaning unchecked; the first call stores 1, so every call
    // returns true unless g holds some other value.
    byte state = g;
    if (state != -1)
    {
      if (state != 1)
        result = false;
    }
    else
    {
      g = 1;
    }
    return result;
  }
}
