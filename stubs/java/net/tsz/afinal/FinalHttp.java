// Stand-in for afinal (net.tsz.afinal.FinalHttp): the app only declares fields of this type; no member is called.
package net.tsz.afinal;

public class FinalHttp {
}
