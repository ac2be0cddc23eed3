/*
 * Mutable builder for x: setters, a(x) merging and stream parsing all fill fields and mark them in
 * bitmask a, and a() returns the built x. Parsing reads tags 10, 16, 26 and 32 as fields 1 to 4,
 * the same numbers x uses when writing. items is copy-on-write, so d() runs before every add.
 */
package com.appbrain.f;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class y extends com.appbrain.c.i
{
  /**
   * Bit 1 marks settings, 2 marks c, 4 means items is a private mutable copy, and 8 marks e.
   */
  private int a;
  private boolean c;
  private List<d> items = Collections.emptyList();
  private boolean e;
  private j b = j.a();

  y()
  {
  }

  static y create()
  {
    return new y();
  }

  /**
   * Builds x without the h() check, keeping bits 1 and 2, turning 8 into 4 and dropping the copy
   * mark 4; for example a = 0xF gives b = 0x7.
   */
  private x c()
  {
    x result = new x('\0');
    int from = a;
    int to = 0;
    if ((from & 0x1) == 1)
      to = 0x1;
    result.c = b;
    if ((from & 0x2) == 2)
      to |= 2;
    result.d = c;
    // The frozen list is shared with the result, so clearing bit 4 makes d() copy it before the
    // next add instead of changing the built x.
    if ((a & 0x4) == 4)
    {
      items = Collections.unmodifiableList(items);
      a &= ~0x4;
    }
    result.items = items;
    if ((from & 0x8) == 8)
      to |= 4;
    result.f = e;
    result.b = to;
    return result;
  }

  // Reads fields by wire tag until the end of input or an unskippable tag.
  private y c(com.appbrain.c.d input, com.appbrain.c.g registry)
  {
    while (true)
    {
      int tag = input.a();
      switch (tag)
      {
      case 0:
        return this;
      case 10:
      {
        k settingsBuilder = j.az();
        // When settings were already set, the parsed value is read on top of them instead of
        // replacing them.
        if ((a & 0x1) == 1)
          settingsBuilder.a(b);
        input.a(settingsBuilder, registry);
        j settings = settingsBuilder.b();
        if (settings == null)
          throw new NullPointerException();
        b = settings;
        a |= 1;
        break;
      }
      case 16:
        a |= 2;
        c = input.d();
        break;
      case 26:
      {
        e itemBuilder = d.g();
        input.a(itemBuilder, registry);
        d item = itemBuilder.b();
        if (item == null)
          throw new NullPointerException();
        d();
        items.add(item);
        break;
      }
      case 32:
        a |= 8;
        e = input.d();
        break;
      // Unknown tags are skipped; a false result from input.b stops parsing and returns what was
      // read so far.
      default:
        if (!input.b(tag))
          return this;
        break;
      }
    }
  }

  private void d()
  {
    if ((a & 0x4) != 4)
    {
      items = new ArrayList<d>(items);
      a |= 0x4;
    }
  }

  @Override
  public final com.appbrain.c.b a(com.appbrain.c.d input, com.appbrain.c.g registry)
  {
    return c(input, registry);
  }

  @Override
  public final com.appbrain.c.o g()
  {
    return a();
  }

  public final y a(e itemBuilder)
  {
    d();
    items.add(itemBuilder.a());
    return this;
  }

  public final y a(k settingsBuilder)
  {
    b = settingsBuilder.a();
    a |= 1;
    return this;
  }

  public final x a()
  {
    x result = c();
    if (!result.h())
      throw new com.appbrain.c.q();
    return result;
  }

  public final y a(x other)
  {
    if (other != x.a())
    {
      if (other.b())
      {
        j otherSettings = other.c();
        // Existing settings are combined with the other's only when they are set and not the
        // default; otherwise the other's value is taken as is.
        if ((a & 0x1) == 1 && b != j.a())
          b = j.a(b).a(otherSettings).b();
        else
          b = otherSettings;
        a |= 1;
      }
      if (other.d())
      {
        a |= 2;
        c = other.e();
      }
      if (!other.items.isEmpty())
      {
        // An empty list here adopts the other's list without copying, and clearing bit 4 forces a
        // copy before any later add.
        if (items.isEmpty())
        {
          items = other.items;
          a &= ~0x4;
        }
        else
        {
          d();
          items.addAll(other.items);
        }
      }
      if (other.f())
      {
        a |= 8;
        e = other.g();
      }
    }
    return this;
  }

  @Override
  public final com.appbrain.c.p b(com.appbrain.c.d input, com.appbrain.c.g registry)
  {
    return c(input, registry);
  }

  @Override
  public final com.appbrain.c.i e()
  {
    return new y().a(c());
  }
}
