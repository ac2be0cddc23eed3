package com.appbrain.f;

/**
 * Stand-in for the builder of the item message d (see d).
 */
public final class e extends com.appbrain.c.i
{
  public final e a(d other)
  {
    return this;
  }

  /** Builds the message; it has no required fields. */
  public final d a()
  {
    return b();
  }

  /** Builds the message without the initialization check. */
  public final d b()
  {
    return new d();
  }

  @Override
  public final com.appbrain.c.b a(com.appbrain.c.d input, com.appbrain.c.g registry)
  {
    int tag;
    while ((tag = input.a()) != 0 && input.b(tag))
    {
    }
    return this;
  }

  @Override
  public final com.appbrain.c.p b(com.appbrain.c.d input, com.appbrain.c.g registry)
  {
    return a(input, registry);
  }

  @Override
  public final com.appbrain.c.o g()
  {
    return a();
  }

  @Override
  public final com.appbrain.c.i e()
  {
    return new e();
  }
}
