package com.appbrain.f;

import java.io.IOException;

/**
 * Stand-in for the AppBrain SDK's settings message, nested in x (not served by any registry). It
 * carries no fields that x or y read, so it writes nothing and skips what it reads.
 */
public final class j extends com.appbrain.c.h
{
  private static final j a = new j();

  public static j a()
  {
    return a;
  }

  public static k az()
  {
    return new k();
  }

    public static k a(j prototype)
    {
        return new k().a(prototype);
    }

  @Override
  public final int I()
  {
    return 0;
  }

  @Override
  public final void a(com.appbrain.c.e output) throws IOException
  {
  }

  @Override
  public final com.appbrain.c.p L()
  {
    return new k().a(this);
  }
}
