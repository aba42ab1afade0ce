/*
 * Scans each listed main source as text and checks it against its own layouts, inflated under
 * Robolectric. Every layout named through R.layout is inflated and kept by name. Each R.id mention
 * must then resolve in one of those layouts, and each matched cast must name an imported class
 * that the resolved view is an instance of.
 */
package com.up72.sunwow.adapter;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 读取首次提交中用到布局的类（及 ActionCenterAdapter），逐个填充它们命名的布局，
 * 检查代码中出现的每个 R.id 都在其中，且 findViewById / inflate 的强转类型与布局一致
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    /**
     * Paths below src/main/java/com/up72/sunwow, without the .java suffix and separated by single
     * spaces. Two spaces in a row would give an empty name whose file cannot be read.
     */
    private static final String CLASSES = "activities/ActionCenterActivity activities/ActionDetailActivity "
            + "activities/AnnouncementActivity activities/UserInfomationActivity activities/MainActivity "
            + "activities/RegisterActivity activities/RegisterSuccessActivity activities/ScholarListActivity "
            + "activities/WelcomeActivity fragments/MyCourseFragment fragments/MyHomeworkFragment "
            + "adapter/AccountRecordItemView adapter/GradeSelectAdapter adapter/GridViewAdapter "
            + "adapter/HomeworkDoneItemView adapter/HomeworkUndoneItemView adapter/MyCourseAdapter "
            + "adapter/ReChallengeAdapter adapter/ScholarAdapter adapter/SortAdapter adapter/ActionCenterAdapter";
    private static final Pattern LAYOUT = Pattern.compile("R\\.layout\\.(\\w+)");
    private static final Pattern ID = Pattern.compile("R\\.id\\.(\\w+)");
    /**
     * Groups 1 and 2 catch "(Type) findViewById(R.id.x)" with at most one receiver such as
     * "view.". Groups 3 and 4 catch a cast LayoutInflater call up to the first semicolon. A longer
     * receiver chain is not matched, so it is not checked.
     */
    private static final Pattern CAST = Pattern.compile(
            "\\((\\w+)\\)\\s*(?:\\w+\\.)?findViewById\\(R\\.id\\.(\\w+)\\)|\\((\\w+)\\)\\s*LayoutInflater[^;]*?R\\.layout\\.(\\w+)");

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void everyLayoutHoldsTheViewsItsCodeLooksUp() throws Exception {
        for (String name : CLASSES.split(" ")) {
            // The path is relative, so the test must run with the module root as its working
            // directory.
            String src = new String(Files.readAllBytes(Paths.get("src/main/java/com/up72/sunwow/" + name + ".java")), "UTF-8");
            // Insertion order decides which layout find searches first. A layout named twice is
            // inflated again and replaces its earlier root.
            Map<String, View> roots = new LinkedHashMap<String, View>();
            for (Matcher m = LAYOUT.matcher(src); m.find(); ) {
                // res gives 0 for a name with no layout resource, and inflating 0 fails, so a
                // misspelt layout name fails here.
                roots.put(m.group(1), LayoutInflater.from(ctx).inflate(res(m.group(1), "layout"), null));
            }
            for (Matcher m = ID.matcher(src); m.find(); ) {
                assertTrue(name + ": " + m.group(1), find(roots, m.group(1)) != null);
            }
            for (Matcher m = CAST.matcher(src); m.find(); ) {
                boolean isId = m.group(1) != null;
                String type = isId ? m.group(1) : m.group(3);
                // The cast's simple name is resolved only through an explicit import, so a cast to
                // a same-package or java.lang class fails the next assertion.
                Matcher imp = Pattern.compile("import ([\\w.]+\\." + type + ");").matcher(src);
                assertTrue(name + " imports " + type, imp.find());
                // An inflate cast is checked against the root of that layout, and a findViewById
                // cast against the first view carrying that id.
                View view = isId ? find(roots, m.group(2)) : roots.get(m.group(4));
                assertTrue(name + ": " + m.group(isId ? 2 : 4) + " is a " + type, Class.forName(imp.group(1)).isInstance(view));
            }
        }
    }

    private int res(String name, String type) {
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    private View find(Map<String, View> roots, String id) {
        for (View root : roots.values()) {
            View view = root.findViewById(res(id, "id"));
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
