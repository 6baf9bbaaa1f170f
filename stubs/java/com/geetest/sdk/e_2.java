// Stand-in for the Geetest GT3 captcha SDK (com.geetest.sdk), which no registry serves: the captcha listener
// (named e_2 as the code calls it). a = statistics, b = failed, c = captcha code received, d = closed,
// e = button clicked (the app then fetches the API1 parameters), f = dialog ready, g = dialog result.
package com.geetest.sdk;

public abstract class e_2 {
    public abstract void a(String result);

    public abstract void b(c_2 error);

    public abstract void c(int code);

    public abstract void d(int num);

    public abstract void e();

    public abstract void f(String result);

    public abstract void g(String result);

    public abstract void onSuccess(String result);
}
