package com.appbrain.f;

import java.io.IOException;

/**
 * Stand-in for the AppBrain SDK's item message, nested in x (not served by any registry). It
 * carries no fields that x or y read, so it writes nothing and skips what it reads.
 */
public final class d extends com.appbrain.c.h
{
  private static final d a = new d();

  public static d a()
  {
    return a;
  }

  public static e g()
  {
    return new e();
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
    return new e().a(this);
  }
}
