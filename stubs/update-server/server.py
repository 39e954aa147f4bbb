#!/usr/bin/env python3
"""Stand-in for the app's update mirror, for runs on this machine (the real mirrors can't be reached).

Answers GET /api/collections/releases/records?filter=(app.slug='SLUG')&sort=[-]FIELD&limit=N
from releases.json (its apps and their releases), as {"items": [...]} with paging fields.
Usage: python3 server.py [PORT] [RELEASES_FILE]   (defaults: 8090, releases.json beside this file)
"""
import json
import os
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8090
RELEASES = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(os.path.abspath(__file__)), "releases.json")


def records(query):
    with open(RELEASES, encoding="utf-8") as f:
        data = json.load(f)
    items = data["releases"]
    slug = re.search(r"app\.slug\s*=\s*'([^']*)'", query.get("filter", [""])[0])
    if slug:
        ids = {a["id"] for a in data["apps"] if a["slug"] == slug.group(1)}
        items = [r for r in items if r["app"] in ids]
    sort = query.get("sort", [""])[0]
    if sort:
        field = sort.lstrip("-+")
        items = sorted(items, key=lambda r: r.get(field, 0), reverse=sort.startswith("-"))
    limit = int(query.get("limit", ["30"])[0])
    return {"page": 1, "perPage": limit, "totalItems": len(items), "totalPages": 1 if items else 0, "items": items[:limit]}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path != "/api/collections/releases/records":
            self.send_error(404)
            return
        body = json.dumps(records(parse_qs(url.query))).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    print(f"update-server on 127.0.0.1:{PORT}, releases from {RELEASES}", flush=True)
    ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
