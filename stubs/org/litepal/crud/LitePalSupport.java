// Stand-in for LitePal's LitePalSupport (org.litepal.crud.LitePalSupport, not served by any registry). The app's
// two entities (UserAccountInfo, UserActionLog) only extend it and no code saves, finds or deletes them, so the
// base class carries no database code.
package org.litepal.crud;

public class LitePalSupport {
}
