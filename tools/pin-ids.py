#!/usr/bin/env python3
"""Writes a values file that pins every resource id to its value in the committed R.java.

usage: pin-ids.py R.java OUT_RES_DIR RES_DIR...
aapt refuses a <public> entry for a resource that no res dir defines, so only the resources
that the given res dirs define are pinned; every id of R.java is declared as <item type="id">.
"""
import os, re, sys
import xml.etree.ElementTree as ET

r_java, out_dir, res_dirs = sys.argv[1], sys.argv[2], sys.argv[3:]

entries = []  # (type, name, id)
kind = None
for line in open(r_java, encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r"\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+);", line)
    if m and kind != "styleable":
        entries.append((kind, m.group(1), m.group(2)))

VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "bool": "bool",
              "integer": "integer", "style": "style", "attr": "attr", "array": "array",
              "string-array": "array", "integer-array": "array", "plurals": "plurals",
              "drawable": "drawable", "fraction": "fraction"}
defined = {}  # (type, R name) -> resource name
for res in res_dirs:
    if not os.path.isdir(res):
        continue
    for folder in sorted(os.listdir(res)):
        path = os.path.join(res, folder)
        rtype = folder.split("-")[0]
        for f in sorted(os.listdir(path)):
            if rtype != "values":
                name = f.split(".")[0]
                defined[(rtype, name)] = name
                continue
            if not f.endswith(".xml"):
                continue
            for el in ET.parse(os.path.join(path, f)).getroot():
                tag, name = el.tag, el.get("name")
                if tag == "declare-styleable":
                    for attr in el.iter("attr"):
                        if not attr.get("name").startswith("android:"):
                            defined[("attr", attr.get("name"))] = attr.get("name")
                    continue
                rtype2 = el.get("type") if tag == "item" else VALUE_TAGS.get(tag)
                if rtype2 and name:
                    defined[(rtype2, name.replace(".", "_"))] = name

values = os.path.join(out_dir, "values")
os.makedirs(values, exist_ok=True)
with open(os.path.join(values, "public.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for rtype, name, rid in entries:
        if rtype == "id":
            out.write(f'  <item type="id" name="{name}"/>\n')
    for rtype, name, rid in entries:
        if rtype == "id" or (rtype, name) in defined:
            out.write(f'  <public type="{rtype}" name="{defined.get((rtype, name), name)}" id="{rid}"/>\n')
    out.write("</resources>\n")
